/*
 * An empty class; instances hold no state, so type alone carries meaning.
 */
package com.videogo.eventbus

class StopPreviewEvent
