package com.videogo.login

/**
 * This class has no fields, so its type alone is the event: the login mode changed (a tourist became a user).
 */
class LoginModeEvent
