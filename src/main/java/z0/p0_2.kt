package z0

data class p0_2(val id: String, val fields: Map<String, Any?>)
