package com.hikvision.hikconnect.localmgt.main.groups

/**
 * Base of the panels that hold several views of one screen part together.
 */
abstract class Group
