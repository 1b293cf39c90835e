/* Stand-in for Google Places (not on Maven Central): a place's plus code, as registered with the stand-in. */
package com.google.android.libraries.places.api.model

class PlusCode(val globalCode: String?, val compoundCode: String?)
