/*
 * Stand-in for the video-ad SDK's ad controller type (cn.sirius.nga.properties.NGAdController),
 * which cannot be had here.
 */
package cn.sirius.nga.properties;

public interface NGAdController {
}
