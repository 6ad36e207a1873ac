// Stand-in for the AWS SDK (com.amazonaws.regions.Region): see services.s3.AmazonS3Client for why
// the AWS classes are stand-ins.
package com.amazonaws.regions;

public final class Region {
    private final Regions region;

    private Region(Regions region) {
        this.region = region;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }

    public String getName() {
        return region.getName();
    }
}
