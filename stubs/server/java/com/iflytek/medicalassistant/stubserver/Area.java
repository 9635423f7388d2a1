package com.iflytek.medicalassistant.stubserver;

/**
 * One group of endpoints (login, dictionary, patients, ...). A class named *Area in this package
 * with a no-argument constructor is found and registered when the server starts.
 */
public interface Area {

    /** Registers the area's endpoints with server.post/get; seed data comes from server.store(). */
    void register(StubServer server);
}
