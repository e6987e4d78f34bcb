package com.lantaza.xdszas

/**
 * Posted on the EventBus once a login succeeded, so screens showing the user refresh.
 */
class LoginEvent
