package com.ixsafen.api.client.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This model class represents a supported document.
 * @property issuerCountry issuing country of the document
 * @property docType type of the document
 * @property properties List of [DocumentProperty].
 */
@Serializable
data class SupportedDocument(
    @SerialName("issuer") val issuerCountry: String,
    @SerialName("type") val docType: String,
    val properties: List<DocumentProperty>
)
