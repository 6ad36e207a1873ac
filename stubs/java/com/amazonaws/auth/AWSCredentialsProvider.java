// Stand-in for the AWS SDK (com.amazonaws.auth.AWSCredentialsProvider): the app signs in to AWS only
// to upload profile photos, which here go to the local server (see services.s3.AmazonS3Client).
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
