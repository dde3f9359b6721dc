/*
 * Holds an asset as a list of UrlType entries, null until assigned.
 */
package com.garririx.api.model;

import java.util.List;

/**
 * Asset
 */
public class AssetType {
    public List<UrlType> urls;
}
