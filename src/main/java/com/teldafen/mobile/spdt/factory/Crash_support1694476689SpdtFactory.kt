/*
 * Builds the crash-upload version object that matches the current build flavor, returning one of
 * two flavor-specific versions or a default.
 */
package com.teldafen.mobile.spdt.factory

@com.teldafen.mobile.spdt.annotation.SpdtIndex(
    clsName = "com.yy.mobile.crash.CrashSdk.CrashUploadVersion"
)
class Crash_support1694476689SpdtFactory : com.teldafen.mobile.spdt.SpdtExpectToActualFactory<com.yy.mobile.crash.CrashSdk.CrashUploadVersion> {
    override fun create(): com.yy.mobile.crash.CrashSdk.CrashUploadVersion? {
        // The checks compare exact runtime classes, so a subclass of either flavor would not match
        // and would get the default.
        val flavorType = com.teldafen.mobile.spdt.Spdt.currentFlavor()::class
        if(flavorType == com.teldafen.mobile.spdt.annotation.XIAOMI::class){
            return com.yy.mobile.crash.CrashSdk.XiaoMiVersion()
        }
        if(flavorType == com.teldafen.mobile.spdt.annotation.MEIPAI::class){
            return com.yy.mobile.crash.CrashSdk.MeiPaiMiVersion()
        }
        
        // Any other flavor ends here, so this body never returns null.
        return com.yy.mobile.crash.CrashSdk.DefaultVersion()
    }

}
