/*
 * Movie data kind for reward ads; it adds no fields.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData extends MovieData {
}
