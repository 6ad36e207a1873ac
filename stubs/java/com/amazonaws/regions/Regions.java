// Stand-in for the AWS SDK (com.amazonaws.regions.Regions): see services.s3.AmazonS3Client for why
// the AWS classes are stand-ins. Only the region the app names.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
