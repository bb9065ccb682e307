/*
 * Collects device and OS attributes through a Builder and turns them into a JSON string. The
 * Builder starts model, brand and OS version from android.os.Build and the browser fields from
 * empty strings. Its setters keep the current value when given null, except setDeviceType, which
 * then detects the device type from system services. build copies every field into a new
 * DeviceInfo, and toJson writes all of them except platform.
 */
package app.device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import org.json.JSONObject

open class DeviceInfo {

    /**
     * Set only by Builder.build; platform is copied in but never written by toJson.
     */
    private var model: String? = null
    private var brand: String? = null
    private var deviceType: String? = null
    private var platform: String? = null
    private var deviceCode: String? = null
    private var osName: String? = null
    private var osVersion: String? = null
    private var browserName: String? = null
    private var browserVersion: String? = null
    private var browserType: String? = null
    private var browserEngine: String? = null

    /**
     * Model, osVersion, brand and the four browser fields are always put. org.json drops a key
     * whose value is null, so a null model simply goes missing. Default browser values appear as
     * empty strings. deviceType, deviceCode and osName are added only when non-null, so a Builder
     * that never resolves a device type leaves that key out.
     */
    fun toJson(): String {
        val json = JSONObject().apply {
            put("model", model)
            put("osVersion", osVersion)
            put("brand", brand)

            deviceType?.let {
                put("deviceType", deviceType)
            }

            deviceCode?.let {
                put("deviceCode", deviceCode)
            }

            osName?.let {
                put("osName", osName)
            }

            put("browserName", browserName)
            put("browserVersion", browserVersion)
            put("browserType", browserType)
            put("browserEngine", browserEngine)
        }
        return json.toString()
    }

    class Builder {
        private var model: String? = Build.MODEL
        private var brand: String? = Build.BRAND
        private var deviceType: String? = null
        private var platform: String? = null
        private var deviceCode: String? = null
        private var osName: String? = null
        private var osVersion: String? = Build.VERSION.RELEASE
        /**
         * No Builder setter changes these, so built instances always carry empty strings here.
         */
        private var browserName: String? = ""
        private var browserVersion: String? = ""
        private var browserType: String? = ""
        private var browserEngine: String? = ""

        /**
         * Each setter ignores null and keeps the earlier value; setBrand(null) leaves Build.BRAND
         * in place.
         */
        fun setBrand(brand: String?): Builder {
            brand?.let { this.brand = it }
            return this
        }

        fun setDeviceCode(deviceCode: String?): Builder {
            deviceCode?.let { this.deviceCode = it }
            return this
        }

        fun setModel(model: String?): Builder {
            model?.let { this.model = it }
            return this
        }

        fun setOsName(osName: String?): Builder {
            osName?.let { this.osName = it }
            return this
        }

        fun setOsVersion(osVersion: String?): Builder {
            osVersion?.let { this.osVersion = it }
            return this
        }

        // Fire TV is recognised by its model prefix or system feature, otherwise by the UI mode
        private fun detectPlatform(context: Context): String? {
            var deviceType: String? = null
            val model = Build.MODEL
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // contains matches "AFT" anywhere in the model string. The Fire TV test wins over the
            // television UI mode, and null is returned when neither check holds.
            if (model.contains("AFT") ||
                    context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
                deviceType = "Fire TV"
            } else if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                deviceType = "Android TV"
            }
            return deviceType
        }

        fun setDeviceType(deviceType: String?, context: Context): Builder {
            // Unlike the other setters, null here triggers detection, which may itself return
            // null. A non-null argument is used as is, with no detection.
            this.deviceType = deviceType ?: detectPlatform(context)
            return this
        }

        /**
         * Copies the current values into a new DeviceInfo; the Builder can still be changed and
         * built again.
         */
        fun build(): DeviceInfo {
            return DeviceInfo().apply {
                this.model = this@Builder.model
                this.brand = this@Builder.brand
                this.deviceType = this@Builder.deviceType
                this.platform = this@Builder.platform
                this.deviceCode = this@Builder.deviceCode
                this.osName = this@Builder.osName
                this.osVersion = this@Builder.osVersion
                this.browserName = this@Builder.browserName
                this.browserVersion = this@Builder.browserVersion
                this.browserType = this@Builder.browserType
                this.browserEngine = this@Builder.browserEngine
            }
        }
    }
}
