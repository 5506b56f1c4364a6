#!/bin/sh
# Sample installer on the sample CD: records that component $1 was installed in the log file $2.
echo "installed $1" >> "$2"
