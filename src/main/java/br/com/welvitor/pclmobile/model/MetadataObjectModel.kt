/*
 * Bundles the detected objects with the capturing device's info, leaving objects null when none
 * were found.
 */
package br.com.welvitor.pclmobile.model

class MetadataObjectModel(val objects: List<PositionedObjectModel>? = null, val appCapturaMovel: DeviceInfo) {

    companion object{
        fun createMetadataObjectModel(objects: List<PositionedObjectModel>, appCapturaMovel:DeviceInfo): MetadataObjectModel{
            // An empty list is stored as null instead, so through this factory objects is either
            // null or non-empty.
            return if(objects.isNotEmpty()){
                MetadataObjectModel(objects, appCapturaMovel)
            }else{
                MetadataObjectModel(appCapturaMovel = appCapturaMovel)
            }
        }

    }

}
