package com.ixsafen.api.client.data

import kotlinx.serialization.Serializable

/**
 * This model class represents a container for [SupportedDocument]s & [DocumentIssuer]s
 * @property docs The [SupportedDocument]s
 * @property issuers A map of [DocumentIssuer]s by key
 */
@Serializable
data class SupportedDocuments(
    val docs: List<SupportedDocument>,
    val issuers: Map<String, DocumentIssuer>
)
