package br.com.welvitor.lib.ui.activity.enableapp.exception

/**
 * The keeper validation refused the device ("device.unauthorized").
 */
class DeviceUnauthorizedException : Exception("device.unauthorized")
