#!/bin/sh
# Starts the DMX4All interface stand-in (DMX4All_Interface_StandIn.java) behind a pseudo-terminal
# linked at the given path, /dev/ttyUSB0 by default; a second argument `nano` makes it a Nano.
# Runs until it is stopped (Ctrl+C).
here=$(cd "$(dirname "$0")" && pwd)
exec socat pty,raw,echo=0,link="${1:-/dev/ttyUSB0}" EXEC:"java $here/DMX4All_Interface_StandIn.java ${2:-}"
