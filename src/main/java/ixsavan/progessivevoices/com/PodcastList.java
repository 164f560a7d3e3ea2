package ixsavan.progessivevoices.com;

/**
 * Holds the podcast episodes as two parallel lists, titles and links, like a NewsList. Entry i of
 * each list belongs to the same episode.
 */
public class PodcastList extends NewsList {
}
