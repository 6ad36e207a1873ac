// Stand-in for the AWS SDK (com.amazonaws.AmazonClientException): what a failed upload throws; see
// services.s3.AmazonS3Client.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
