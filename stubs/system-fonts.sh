#!/bin/sh
# Stand-in for an Android device's font folder: FontCollector scans /system/fonts, which this machine
# lacks, so this links it to the machine's DejaVu fonts (Debian's fonts-dejavu-core). Run as root.
set -e
[ -e /system/fonts ] && exit 0
mkdir -p /system
ln -s /usr/share/fonts/truetype/dejavu /system/fonts
