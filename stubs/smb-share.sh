#!/usr/bin/env bash
# The dealer's SMB share, served by Debian's samba (not a stand-in): smbd alone on 127.0.0.1:445,
# one guest-readable share "jobcards" of the folder SHARE_DIR; all of smbd's state under STATE_DIR.
#   smb-share.sh start STATE_DIR SHARE_DIR    the app's network location is then 127.0.0.1/jobcards/
#   smb-share.sh stop STATE_DIR
set -eu
state=$(realpath -m "$2")
case "$1" in
start)
  "$0" stop "$state"
  share=$(realpath -m "$3")
  mkdir -p "$state"/{lock,pid,cache,private,ncalrpc,log,state} "$share"
  chmod o+rx "$share"
  cat > "$state/smb.conf" <<CONF
[global]
  server min protocol = NT1
  map to guest = Bad User
  interfaces = 127.0.0.1/8
  bind interfaces only = yes
  smb ports = 445
  disable netbios = yes
  load printers = no
  disable spoolss = yes
  lock directory = $state/lock
  state directory = $state/state
  cache directory = $state/cache
  private dir = $state/private
  pid directory = $state/pid
  ncalrpc dir = $state/ncalrpc
  log file = $state/log/smbd.log
[jobcards]
  path = $share
  guest ok = yes
  read only = yes
CONF
  smbd --foreground --debug-stdout -d 1 -s "$state/smb.conf" </dev/null >"$state/smbd.out" 2>&1 &
  echo $! > "$state/smbd.pid"
  for _ in $(seq 100); do
    ss -Hltn | grep -q '127.0.0.1:445 ' && exit 0
    sleep 0.1
  done
  echo "smbd did not start; see $state/smbd.out" >&2
  exit 1
  ;;
stop)
  [ -f "$state/smbd.pid" ] && kill "$(cat "$state/smbd.pid")" 2>/dev/null || true
  rm -f "$state/smbd.pid"
  ;;
esac
