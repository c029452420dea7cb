package com.ixvonix.lib

import com.android.launcher3.LauncherApplication
import com.google.android.gms.ads.AdSize
import org.json.JSONObject

/** What the user did with a page that shows an ad unit; each action is one bit of a rule's cache_trigger. */
enum class AdActionType(val flag: Int) {
    EXIT_AD(1 shl 3)
}

/** An ad unit of the launcher's ad rules, by its name there. */
class AdUnit(val name: String)

/**
 * Keeps an ad ready for the ad units of the launcher's ad rules (remote config "launcher_ad_rules",
 * else the built-in rules). A unit whose rule has cache_switch 1 is filled when an action in its
 * cache_trigger happens: its cache_waterfall is tried in order until a demand holds or loads an ad.
 */
object AdUnitCache {

    private class Demand(val source: String, val unitId: String)

    private var adRules: String? = null
    private var defaultAdRules: String? = null
    private val triggers = HashMap<String, Int>()
    private val waterfalls = HashMap<String, List<Demand>>()

    fun setAdRules(rules: String?) {
        adRules = rules
    }

    fun setDefaultAdRules(rules: String?) {
        defaultAdRules = rules
    }

    /** Reads the rules again: the remote ones, or the built-in ones when those are empty or broken. */
    fun reload() {
        if (!parse(adRules)) {
            parse(defaultAdRules)
        }
    }

    private fun parse(json: String?): Boolean {
        try {
            val units = JSONObject(json ?: return false).getJSONArray("adunits")
            triggers.clear()
            waterfalls.clear()
            for (i in 0 until units.length()) {
                val unit = units.getJSONObject(i)
                if (unit.optInt("cache_switch") != 1) {
                    continue
                }
                val waterfall = unit.getJSONArray("cache_waterfall")
                val name = unit.getString("name")
                triggers[name] = unit.optInt("cache_trigger")
                waterfalls[name] = (0 until waterfall.length()).map {
                    val demand = waterfall.getJSONObject(it)
                    Demand(demand.getString("demand_source"), demand.getString("unitID"))
                }
            }
            return true
        } catch (e: Exception) {
            Logger.e("AdUnitCache", "bad ad rules", e)
            return false
        }
    }

    /** An action on the unit's page: fills the unit's cache when its rule caches on that action. */
    fun onAdAction(unit: AdUnit, action: AdActionType) {
        val trigger = triggers[unit.name] ?: return
        if (trigger and action.flag != 0) {
            fill(unit, waterfalls[unit.name].orEmpty(), 0)
        }
    }

    /** The demand sources of the unit that hold an ad, e.g. "bidder,admob", or "none". */
    fun getCacheInfo(unit: AdUnit): String {
        val cached = waterfalls[unit.name].orEmpty().filter { isCached(unit, it) }.map { it.source }
        return if (cached.isEmpty()) "none" else cached.joinToString(",")
    }

    private fun oxType(unit: AdUnit, demand: Demand) = OXAdType("banner", demand.unitId, unit.name)

    private fun isCached(unit: AdUnit, demand: Demand): Boolean =
        if (demand.source == "bidder") OXAdManager.isAdLoaded(oxType(unit, demand))
        else AdManager.getInstance().isAdLoaded(demand.unitId)

    private fun fill(unit: AdUnit, waterfall: List<Demand>, index: Int) {
        val demand = waterfall.getOrNull(index) ?: return
        if (isCached(unit, demand)) {
            return
        }
        val next = { fill(unit, waterfall, index + 1) }
        val context = LauncherApplication.getInstance()
        when (demand.source) {
            "bidder" -> OXAdManager.loadAd(oxType(unit, demand), object : OXAdManager.OXRequestCallback {
                override fun onSuccess() {
                }

                override fun onFail(error: Throwable) = next()
            })
            else -> {
                val callback = object : AdManager.AdLoadCallback() {
                    override fun onAdFailed(msg: String?) = next()
                }
                if (demand.source == "adx") {
                    AdManager.getInstance().loadPublisherAdView(context, demand.unitId, callback, unit.name, AdSize.BANNER)
                } else {
                    AdManager.getInstance().loadNativeAd(context, demand.unitId, callback, false, 1)
                }
            }
        }
    }
}
