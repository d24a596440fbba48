package jp.tjkapp.adfurikunsdk.moviereward;

/**
 * The movie ad that a worker's notices are about; its kinds tell reward, interstitial and native
 * flex ads apart.
 */
public class MovieData {
}
