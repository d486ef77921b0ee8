/*
 * Numbers the twelve help-database trees 0 to 11 in one contiguous range; the two aliases repeat
 * the first and last values.
 */
package opentools.help.dbsync;

public interface TreeTypes {
    int LOCALE_TREE = 0;
    int LOCALE_TREE_ALIAS = LOCALE_TREE;
    int URL_ID_TREE = 1;
    int URL_TREE = 2;
    int FILE_TREE = 3;
    int TOPIC_TREE = 4;
    int TOC_ID_TREE = 5;
    int CHILD_TREE = 6;
    int TOC_URL_TREE = 7;
    int TOKEN_TREE = 8;
    int SEARCH_URL_ID_TREE = 9;
    int INDEX_TREE = 10;
    int INDEX_TOPIC_TREE = 11;
    int INDEX_TOPIC_TREE_ALIAS = INDEX_TOPIC_TREE;
}
