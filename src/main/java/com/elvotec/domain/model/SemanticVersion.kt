package com.elvotec.domain.model

/**
 * A major.minor.patch version, ordered part by part. Build it with `SemanticVersion(text)`, which
 * gives null for text that is not a version.
 */
class SemanticVersion private constructor(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
) : Comparable<SemanticVersion> {

    override fun compareTo(other: SemanticVersion): Int =
        compareValuesBy(this, other, { it.major }, { it.minor }, { it.patch })

    override fun equals(other: Any?): Boolean =
        other is SemanticVersion && compareTo(other) == 0

    override fun hashCode(): Int = (major * 31 + minor) * 31 + patch

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        /**
         * Accepts "1", "1.2" or "1.2.3", with an optional leading "v" and an optional pre-release or
         * build suffix after "-" or "+", which is ignored. Missing minor or patch parts count as 0.
         * Null, blank or malformed text gives null.
         */
        operator fun invoke(version: String?): SemanticVersion? {
            val core = version
                ?.trim()
                ?.removePrefix("v")
                ?.substringBefore('-')
                ?.substringBefore('+')
                ?.takeIf { it.isNotEmpty() }
                ?: return null
            val parts = core.split('.')
            if (parts.size > 3) return null
            val numbers = parts.map { part ->
                if (part.isEmpty() || !part.all { it.isDigit() }) return null
                part.toIntOrNull() ?: return null
            }
            return SemanticVersion(
                major = numbers[0],
                minor = numbers.getOrElse(1) { 0 },
                patch = numbers.getOrElse(2) { 0 },
            )
        }
    }
}
