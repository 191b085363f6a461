/*
 * Reads an XML response into a set of rule flags, a minimum length and two text fields using
 * Simple XML. Because strict is false, unknown elements are ignored, and because each element is
 * optional, any missing one is left null. The getters below turn those nulls into plain defaults
 * for callers.
 */
package com.zenrivo.easysquare.data.onboarding

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "response", strict = false)
class PasswordPolicyResponse {
    @field:Element(name = "TEXT", required = false)
    var text: String? = null

    @field:Element(name = "MINLENGTH", required = false)
    var minLength: Int? = null

    @field:Element(name = "SPECIALCHARACTER", required = false)
    var specialCharacter: Boolean? = null

    @field:Element(name = "UPPERCASE", required = false)
    var upperCase: Boolean? = null

    @field:Element(name = "LOWERCASE", required = false)
    var lowerCase: Boolean? = null

    @field:Element(name = "NUMBER", required = false)
    var number: Boolean? = null

    @field:Element(name = "ALLOWEDCHARACTERS", required = false)
    var allowedCharacters: String? = null

    /**
     * A missing element counts as no requirement. For example, an absent NUMBER gives false and an
     * absent MINLENGTH gives 0.
     */
    fun getNumberOrFalse(): Boolean = number ?: false
    fun getUpperCaseOrFalse(): Boolean = upperCase ?: false
    fun getLowerCaseOrFalse(): Boolean = lowerCase ?: false
    fun getSpecialCharacterOrFalse(): Boolean = specialCharacter ?: false
    fun getMinLengthOrZero(): Int = minLength ?: 0
}
