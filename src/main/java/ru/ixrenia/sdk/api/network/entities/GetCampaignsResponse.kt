package ru.ixrenia.sdk.api.network.entities

/** The answer to the feedback SDK's campaigns request. */
class GetCampaignsResponse
