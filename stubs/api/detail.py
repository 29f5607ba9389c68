"""detail routes of the API stand-in."""
