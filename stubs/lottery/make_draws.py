#!/usr/bin/env python3
# Makes stubs/lottery/draws.csv, the made-up draw history that LotterySite serves: one draw on every
# Monday to Saturday from START to END (none in EMPTY_MONTH), five distinct sorted numbers 1-39 with
# no set repeated, and the period that fitClass/DailyCash539Util.getPeriod gives for the date
# (ROC year * 1000000 + count of non-Sunday days since 1 January). Run: python3 make_draws.py
import datetime
import os
import random

START, END, EMPTY_MONTH = datetime.date(2025, 10, 1), datetime.date(2026, 11, 30), (2026, 2)


def period(day):
    days = sum(1 for n in range(day.timetuple().tm_yday)
               if (datetime.date(day.year, 1, 1) + datetime.timedelta(n)).weekday() != 6)
    return (day.year - 1911) * 1000000 + days


rng, seen, rows, day = random.Random(539), set(), [], START
while day <= END:
    if day.weekday() != 6 and (day.year, day.month) != EMPTY_MONTH:
        nums = tuple(sorted(rng.sample(range(1, 40), 5)))
        while nums in seen:
            nums = tuple(sorted(rng.sample(range(1, 40), 5)))
        seen.add(nums)
        rows.append("%s,%d,%s" % (day.strftime("%Y/%m/%d"), period(day), ",".join(map(str, nums))))
    day += datetime.timedelta(1)

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "draws.csv"), "w") as f:
    f.write("date,period,n1,n2,n3,n4,n5\n" + "\n".join(rows) + "\n")
