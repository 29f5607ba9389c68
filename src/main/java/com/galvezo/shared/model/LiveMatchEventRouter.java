package com.galvezo.shared.model;

/**
 * The Model's router for live in-game events. Nothing routes through it yet: the event detail
 * screen polls its own updates (UnifiedEventUpdatesController).
 */
public class LiveMatchEventRouter {

    protected LiveMatchEventRouter() {
        // Instances are retrieved through the Model singleton
    }
}
