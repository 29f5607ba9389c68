"""likes routes of the API stand-in."""
