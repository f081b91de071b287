/*
 * The four HTTP methods that APIRequest knows how to build.
 */
package me.soundwave.soundwave.api;

public enum RequestType {
	GET, PUT, POST, DELETE;
}
