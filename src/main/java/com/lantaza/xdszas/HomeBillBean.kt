/*
 * An empty Serializable type with no fields.
 */
package com.lantaza.xdszas

import java.io.Serializable

class HomeBillBean : Serializable
