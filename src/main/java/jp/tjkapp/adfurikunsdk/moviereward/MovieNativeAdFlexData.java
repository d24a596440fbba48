/*
 * Movie data kind for native flex ads; it adds no fields.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieNativeAdFlexData extends MovieData {
}
