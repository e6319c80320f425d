/*
 * Plain Gson-mapped holder for STS temporary credentials and the OSS upload target. The
 * @SerializedName annotations bind each field to a capitalized JSON key, so the Java field names
 * can change without affecting parsing. All values are kept as strings, exactly as received.
 */
package com.melnoro.mindmaster.biz.feedback.model;

import com.google.gson.annotations.SerializedName;

/**
 * STS临时凭证数据
 */
public class STSCredentialsData {
    
    /**
     * RootDir becomes the first segment of the object key rootDir/uid/fileName in uploadToOSS.
     */
    @SerializedName("RootDir")
    private String rootDir;
    
    @SerializedName("BucketName")
    private String bucketName;
    
    /**
     * EndPoint is used both as the OSS client endpoint and as the host suffix after the bucket
     * name in the returned URL.
     */
    @SerializedName("EndPoint")
    private String endPoint;
    
    @SerializedName("AccessKeyId")
    private String accessKeyId;
    
    @SerializedName("AccessKeySecret")
    private String accessKeySecret;
    
    @SerializedName("SecurityToken")
    private String securityToken;
    
    /**
     * Expiration is kept as the raw string and passed unparsed into OSSFederationToken.
     */
    @SerializedName("Expiration")
    private String expiration;
    
    public String getRootDir() {
        return rootDir;
    }
    
    public String getBucketName() {
        return bucketName;
    }
    
    public String getEndPoint() {
        return endPoint;
    }
    
    public String getAccessKeyId() {
        return accessKeyId;
    }
    
    public String getAccessKeySecret() {
        return accessKeySecret;
    }
    
    public String getSecurityToken() {
        return securityToken;
    }
    
    public String getExpiration() {
        return expiration;
    }
    
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }
    
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
    
    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
    
    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }
    
    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }
    
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
    
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
    
    /**
     * toString leaves out accessKeySecret and securityToken, so logging this object does not print
     * those two values. New secret fields should be left out as well.
     */
    @Override
    public String toString() {
        return "STSCredentialsData{" +
                "rootDir='" + rootDir + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", expiration='" + expiration + '\'' +
                '}';
    }
}
