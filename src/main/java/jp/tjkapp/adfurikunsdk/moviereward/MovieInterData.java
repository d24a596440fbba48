/*
 * Movie data kind for interstitial ads; it adds no fields.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieInterData extends MovieData {
}
