package com.amazonaws.mobile.config;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Stand-in for the AWS SDK's AWSConfiguration (library not available here): the parsed
 * awsconfiguration.json, e.g. {"S3TransferUtility":{"Default":{"Bucket":"...","Region":"..."}}}.
 */
public class AWSConfiguration {

    private final JsonNode json;

    public AWSConfiguration(JsonNode json) {
        this.json = json;
    }

    public JsonNode getJson() {
        return json;
    }
}
