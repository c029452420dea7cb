package com.ixvonix.lib

/** A banner of the in-house bidder: its format, its ad unit, and the placement name it is counted under. */
data class OXAdType(val format: String, val unitId: String, val name: String)
