/*
 * Holds a camera's zoom level, camera ID and device model together.
 */
package br.com.welvitor.pclmobile.model

class DeviceInfo(val zoomLevel: Float, val camID: String, val deviceModel: String)
