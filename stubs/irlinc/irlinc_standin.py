#!/usr/bin/env python3
"""Stand-in for the IRLinc serial IR controller (the device itself is not here).

Opens a pseudo-terminal and prints the name of its serial end, the port to give
the IRLinc (cxonSerialPort). Each command that arrives is printed as hex bytes
and answered with 0x01 0x00, the acknowledgement that IRLinc.pressButton waits for.
"""
import os
import select
import tty

# Bytes that arrive with less than this many seconds between them form one command.
QUIET = 0.05

master, slave = os.openpty()
tty.setraw(slave)
# Keep the serial end open so that the program closing and reopening it does not end us.
print(os.ttyname(slave), flush=True)

command = b''
while True:
    ready, _, _ = select.select([master], [], [], QUIET if command else None)
    if ready:
        command += os.read(master, 1024)
    elif command:
        print(' '.join('%02x' % b for b in command), flush=True)
        os.write(master, b'\x01\x00')
        command = b''
