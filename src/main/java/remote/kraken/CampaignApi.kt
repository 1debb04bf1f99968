package remote.kraken

/** The Kraken campaign API. Its endpoints come with the issue that brings their callers. */
interface CampaignApi
