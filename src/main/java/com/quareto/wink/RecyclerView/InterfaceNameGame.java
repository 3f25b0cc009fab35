/*
 * Callback through which AdapterNameGame ends a round: status 0 after enough hits, 1 after enough
 * misses.
 */
package com.quareto.wink.RecyclerView;

public interface InterfaceNameGame {
    void finishGame(int status);
}
