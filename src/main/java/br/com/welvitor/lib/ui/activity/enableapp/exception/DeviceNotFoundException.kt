package br.com.welvitor.lib.ui.activity.enableapp.exception

/**
 * The spider validation knows no device for the given phone number ("device.not.found").
 */
class DeviceNotFoundException : Exception("device.not.found")
