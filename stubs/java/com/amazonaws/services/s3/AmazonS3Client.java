// Stand-in for the AWS SDK (com.amazonaws.services.s3.AmazonS3Client): S3 needs an AWS account and
// Cognito pool the project does not hold. putObject uploads the file to the local server instead,
// which keeps it and serves it back: PUT {api_base_url}photos/{last segment of the bucket}/{key},
// e.g. photos/member/42_org.jpg.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.R;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AmazonS3Client {
    private final OkHttpClient client = new OkHttpClient();

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider, Region region) {
    }

    public void putObject(String bucketName, String key, File file) {
        String kind = bucketName.substring(bucketName.lastIndexOf('/') + 1);
        String url = MyApplication.getInstance().getString(R.string.api_base_url) + "photos/" + kind + "/" + key;
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.get("image/jpeg"), file))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AmazonClientException("Upload of " + key + " failed: HTTP " + response.code());
            }
        } catch (IOException e) {
            throw new AmazonClientException("Upload of " + key + " failed", e);
        }
    }
}
