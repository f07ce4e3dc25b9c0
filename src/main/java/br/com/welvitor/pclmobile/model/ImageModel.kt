/*
 * Describes one captured image by name and path; type defaults to PASSAGE and cameraDriver to
 * DeviceInfoUtils.getDeviceName(), read anew at each construction.
 */
package br.com.welvitor.pclmobile.model

import br.com.welvitor.lib.utils.DeviceInfoUtils
import br.com.welvitor.pclmobile.gson.Exclude

class ImageModel (val name: String, @Exclude var imagePath: String, val type: String = "PASSAGE", val cameraDriver: String = DeviceInfoUtils.getDeviceName())
