package tv.evrodor.kartinatv.core.data.repository;

import java.io.IOException;

import tv.evrodor.kartinatv.home.db.Block;

/** A repository that fills a row with its items (the home dashboard's and the catalogue's). */
public interface BlockLoader {
    Block loadBlock(Block block) throws IOException;
}
