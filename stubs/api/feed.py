"""feed routes of the API stand-in."""
