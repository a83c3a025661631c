package com.amazonaws.auth;

/**
 * Stand-in for the AWS SDK's AWSCredentialsProvider (Amazon's sign-in not available here): a
 * token type with no credentials behind it.
 */
public interface AWSCredentialsProvider {
}
