// Stand-in for Firebase In-App Messaging's message model (not served here): campaign metadata and custom data.
package com.google.firebase.inappmessaging.model;

import java.util.HashMap;
import java.util.Map;

public class InAppMessage {

    private final CampaignMetadata campaignMetadata;
    private final Map<String, String> data;

    public InAppMessage(CampaignMetadata campaignMetadata, Map<String, String> data) {
        this.campaignMetadata = campaignMetadata;
        this.data = data != null ? data : new HashMap<String, String>();
    }

    public CampaignMetadata getCampaignMetadata() {
        return campaignMetadata;
    }

    public Map<String, String> getData() {
        return data;
    }
}
