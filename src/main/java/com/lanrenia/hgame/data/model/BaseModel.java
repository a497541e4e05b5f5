package com.lanrenia.hgame.data.model;

/**
 * Base of the models the server answers with.
 */
public class BaseModel {
}
