/*
 * Bundles a name, a certificate id and an image path for real-name authentication. The no-argument
 * constructor leaves all three null, and the three-argument one sets them in one step without
 * checking them.
 */
package com.zalratec.finding.net.bean;

/**
 * 真实认证的bean
 */
public class RealAuthBean {
    private String name;
    private  String certificateiId;
    /**
     * Holds the path text only, not image data.
     */
    private  String imagePath;

    public RealAuthBean() {
    }

    public RealAuthBean(String name, String certificateiId, String imagePath) {
        this.name = name;
        this.certificateiId = certificateiId;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertificateiId() {
        return certificateiId;
    }

    public void setCertificateiId(String certificateiId) {
        this.certificateiId = certificateiId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
