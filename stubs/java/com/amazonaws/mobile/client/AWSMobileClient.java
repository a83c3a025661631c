package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the AWS SDK's AWSMobileClient (Amazon's sign-in not available here): initialize
 * keeps the context; getConfiguration reads the app's res/raw/awsconfiguration.json, found by its
 * name, with Jackson; the credentials provider is an empty token.
 */
public class AWSMobileClient {

    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private final AWSCredentialsProvider credentialsProvider = new AWSCredentialsProvider() {
    };
    private Context context;
    private AWSConfiguration configuration;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context) {
        this.context = context.getApplicationContext();
        return new InitializeBuilder();
    }

    public AWSConfiguration getConfiguration() {
        if (configuration == null) {
            int id = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
            try (InputStream in = context.getResources().openRawResource(id)) {
                configuration = new AWSConfiguration(new ObjectMapper().readTree(in));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read awsconfiguration", e);
            }
        }
        return configuration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public class InitializeBuilder {

        public void execute() {
        }
    }
}
