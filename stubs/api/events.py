"""events routes of the API stand-in."""
